/*
 * Queries over stored analytics events. Each select comes in two forms: one passes the id, ctype,
 * created and message columns to a caller's mapper, and the other returns Events rows. add takes
 * the column values without an id, while count, deleteById and deleteByIds cover counting and
 * removal, one id or a batch.
 */
package landatro.red.analytics.db

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter
import landatro.red.analytics.CollectorType
import java.util.Date

public interface AnalyticsDatabaseQueries : Transacter {
  public fun <T : Any> selectAllV1(mapper: (
    id: Long,
    ctype: CollectorType,
    created: Date,
    message: ByteArray
  ) -> T): Query<T>

  public fun selectAllV1(): Query<Events>

  public fun <T : Any> selectAllV2(mapper: (
    id: Long,
    ctype: CollectorType,
    created: Date,
    message: ByteArray
  ) -> T): Query<T>

  public fun selectAllV2(): Query<Events>

  public fun <T : Any> selectAll(mapper: (
    id: Long,
    ctype: CollectorType,
    created: Date,
    message: ByteArray
  ) -> T): Query<T>

  public fun selectAll(): Query<Events>

  public fun count(): Query<Long>

  public fun add(
    ctype: CollectorType,
    created: Date,
    message: ByteArray
  )

  public fun deleteById(id: Long)

  public fun deleteByIds(ids: Collection<Long>)
}
