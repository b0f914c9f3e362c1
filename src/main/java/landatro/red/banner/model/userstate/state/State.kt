package landatro.red.banner.model.userstate.state

import java.io.Serializable
import kotlinx.serialization.Serializable as KSerializable

/**
 * Kotlin serialization treats this interface as polymorphic, with subclasses told apart by their
 * SerialName.
 */
@KSerializable
public interface State : Serializable
