/*
 * Wraps the achievements service in one shared client. The object passes fixed defaults to
 * AbstractApi: the host, version 4.0, AchievementsApiSerializer, and a wire format of JSON on the
 * JavaScript platform and protobuf on every other platform. Each suspend method hands the
 * inherited execute a path, HTTP method, optional query string, and optional body with its
 * serializer. Methods with a non-null return type turn a null result from execute into a
 * NullPointerException, while getProgress, getAchievementProgress and getAchievement pass the null
 * on to the caller. Only addProgress sets auth to true, and addProgressFromAdmin alone uses
 * version "admin" with a path that carries its own version segment.
 */
package landatro.red.achievements.api

import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import red.platform.PlatformType
import red.platform.http.ContentTypes
import red.platform.http.RequestMethods
import red.platform.http.queryString
import red.platform.platformType
import landatro.red.achievements.api.model.Achievement
import landatro.red.achievements.api.model.Achievements
import landatro.red.achievements.api.model.Progress
import landatro.red.achievements.api.model.Progresses
import landatro.red.achievements.api.model.TitleAndDescription
import landatro.red.achievements.api.model.achievements.ProgressPost
import landatro.red.achievements.api.model.achievements.ProgressPostAdmin
import landatro.red.api.AbstractApi
import landatro.red.api.ApiDefaults

/**
 * V4 Achievements
 */
public object AchievementsApi : AbstractApi(
  ApiDefaults(
    host = "achievements",
    contentType = if (platformType == PlatformType.JavaScript) ContentTypes.JSON else ContentTypes.PROTO,
    accept = if (platformType == PlatformType.JavaScript) ContentTypes.JSON else ContentTypes.PROTO,
    version = "4.0",
    serializer = AchievementsApiSerializer
  )
) {

  /**
   * Provides a list of achievements.
   */
  public suspend fun getAchievements(
    fields: String? = null,
    plansLanguageTag: String? = null
  ): Achievements = execute(
    path = "/",
    version = "4.0",
    method = RequestMethods.GET,
    query = queryString {
      // A null fields leaves the parameter out of the query entirely; the same let pattern guards
      // every optional query value in this object.
      fields?.let { add("fields", it) }
      // The Kotlin parameter plansLanguageTag is sent under the snake_case query name
      // plans_language_tag, and only when it is non-null.
      plansLanguageTag?.let { add("plans_language_tag", it) }
    },
    inType = Achievements.serializer(),
    auth = false,
    authOptional = true
  ) ?: throw NullPointerException("Response not sent from server")

  /**
   * Add your achievement progress to a user. Returns the user's updated achievement progress.
   */
  public suspend fun addProgress(post: ProgressPost? = null): Progress = execute(
    path = "/progress",
    version = "4.0",
    method = RequestMethods.POST,
    inType = Progress.serializer(),
    outBody = post,
    outType = ProgressPost.serializer(),
    auth = true,
    authOptional = true
  ) ?: throw NullPointerException("Response not sent from server")

  /**
   * Provides a list of all of the user's achievement progress.
   */
  public suspend fun getProgress(
    fields: String? = null,
    userId: Int
  ): Progresses? = execute(
    path = "/progress",
    version = "4.0",
    method = RequestMethods.GET,
    query = queryString {
      fields?.let { add("fields", it) }
      // user_id is always added because userId is a non-null Int; since it follows the defaulted
      // fields parameter, a caller that omits fields must pass userId by name.
      add("user_id", userId)
    },
    inType = Progresses.serializer(),
    auth = false,
    authOptional = true
  )

  /**
   * Add achievement progress to a user. Returns the user's updated achievement progress.
   */
  public suspend fun addProgressFromAdmin(
    id: Int,
    admin: ProgressPostAdmin? = null
  ): Progress = execute(
    path = "in/4.0/achievements/$id/progress",
    version = "admin",
    method = RequestMethods.POST,
    inType = Progress.serializer(),
    outBody = admin,
    outType = ProgressPostAdmin.serializer(),
    auth = false,
    authOptional = true
  ) ?: throw NullPointerException("Response not sent from server")

  /**
   * Provides a user's achievement progress.
   */
  public suspend fun getAchievementProgress(
    id: Int,
    fields: String? = null,
    userId: Int
  ): Progress? = execute(
    path = "/progress/$id",
    version = "4.0",
    method = RequestMethods.GET,
    query = queryString {
      fields?.let { add("fields", it) }
      // The achievement id goes in the path as /progress/{id} while the user goes in the query,
      // and both parameters are required to pick one progress record.
      add("user_id", userId)
    },
    inType = Progress.serializer(),
    auth = false,
    authOptional = true
  )

  /**
   * Provides a single achievement.
   */
  public suspend fun getAchievement(
    id: Int,
    fields: String? = null,
    plansLanguageTag: String? = null
  ): Achievement? = execute(
    path = "/$id",
    version = "4.0",
    method = RequestMethods.GET,
    query = queryString {
      // These are the same optional filters as in getAchievements, applied here to the single
      // achievement addressed by /{id}.
      fields?.let { add("fields", it) }
      plansLanguageTag?.let { add("plans_language_tag", it) }
    },
    inType = Achievement.serializer(),
    auth = false,
    authOptional = true
  )

  /**
   * Updates the localized titles and descriptions of an achievement.
   */
  public suspend fun editAchievementLocalizations(
    id: Int,
    map: Map<String, TitleAndDescription>? = null
  ): Map<String, TitleAndDescription> = execute(
    path = "/$id:update_localizations",
    version = "4.0",
    method = RequestMethods.POST,
    inType = MapSerializer(
      String.Companion.serializer(),
      TitleAndDescription.Companion.serializer()
    ),
    outBody = map,
    outType = MapSerializer(String.Companion.serializer(),
      TitleAndDescription.Companion.serializer()),
    auth = false,
    authOptional = true
  ) ?: throw NullPointerException("Response not sent from server")
}
