/*
 * Wraps endpoints of the stories service as suspend functions on one shared object, whose defaults
 * fix the host, the version, the serializer and a content type chosen by platform. Each method
 * builds a path, often with ids spliced in, and sometimes a query built from its non-null
 * arguments. It passes these, with a request method, an optional body and serializers, to the
 * inherited execute. Calls typed to a model turn a null result from execute into a
 * NullPointerException, while the Unit calls drop the result. The object declares no fields of its
 * own, so its calls need no set order.
 */
package landatro.red.stories.api

import java.util.Date
import kotlinx.serialization.builtins.serializer
import red.platform.PlatformType
import red.platform.platformType
import red.platform.http.ContentTypes
import red.platform.http.queryString
import red.platform.http.RequestMethods
import landatro.red.api.AbstractApi
import landatro.red.api.ApiDefaults
import landatro.red.stories.api.model.CohortFilter
import landatro.red.stories.api.model.GCSPresignResponse
import landatro.red.stories.api.model.LessonStatusFilter
import landatro.red.stories.api.model.LookupType
import landatro.red.stories.api.model.colors.Colors
import landatro.red.stories.api.model.crowdin_events.TranslationUpdatedEvent
import landatro.red.stories.api.model.crowdin_key.CrowdinKey
import landatro.red.stories.api.model.images.Image
import landatro.red.stories.api.model.languages.Languages
import landatro.red.stories.api.model.lesson_translations.Translation
import landatro.red.stories.api.model.lesson_translations.Translations
import landatro.red.stories.api.model.lessons.Lesson
import landatro.red.stories.api.model.lessons.Lessons
import landatro.red.stories.api.model.lessons.PutLesson
import landatro.red.stories.api.model.module_types.ModuleTypes
import landatro.red.stories.api.model.modules.BaseModule
import landatro.red.stories.api.model.modules.Modules
import landatro.red.stories.api.model.modules.PostBaseModule
import landatro.red.stories.api.model.string_translations.StringTranslation

// JavaScript clients talk JSON; every other platform uses protobuf.
object StoriesApi : AbstractApi(defaults = ApiDefaults(
  host = "stories",
  contentType = if (platformType == PlatformType.JavaScript) ContentTypes.JSON else ContentTypes.PROTO,
  accept = if (platformType == PlatformType.JavaScript) ContentTypes.JSON else ContentTypes.PROTO,
  version = "4.0",
  serializer = StoriesApiSerializer
)) {
  /**
   * Needs no arguments and sends auth false, so it can be called before any sign-in; a null result
   * from execute surfaces as a NullPointerException rather than an empty Languages.
   */
  suspend fun getLanguages(): Languages {
    // Every call in this object passes version 4.0 explicitly, the same value given in the
    // defaults, so a version bump has to change both places.
    return execute(
      path = "/languages",
      version = "4.0",
      method = RequestMethods.GET,
      inType = Languages.serializer(),
      auth = false,
      authOptional = true
    ) ?: throw NullPointerException("Response not sent from server")
  }

  /**
   * All three arguments are optional, and a null argument adds no query key at all rather than an
   * empty value.
   */
  suspend fun getModuleTypes(fields: String? = null, pageSize: Int? = null, page: Int? = null): ModuleTypes {
    return execute(
      path = "/moduleTypes",
      version = "4.0",
      method = RequestMethods.GET,
      query = queryString {
        // Calling getModuleTypes(pageSize = 20, page = 2) adds page_size with 20 and page with 2,
        // and leaves out fields.
        fields?.let{ add("fields", it) }
        pageSize?.let{ add("page_size", it) }
        page?.let{ add("page", it) }
      },
      inType = ModuleTypes.serializer(),
      auth = false,
      authOptional = true
    ) ?: throw NullPointerException("Response not sent from server")
  }

  suspend fun getColors(fields: String? = null): Colors {
    return execute(
      path = "/colors",
      version = "4.0",
      method = RequestMethods.GET,
      query = queryString {
        fields?.let{ add("fields", it) }
      },
      inType = Colors.serializer(),
      auth = false,
      authOptional = true
    ) ?: throw NullPointerException("Response not sent from server")
  }

  /**
   * Every filter is optional, so a call with no arguments sends no query keys at all.
   */
  suspend fun getLessons(references: List<String>? = null, status: LessonStatusFilter? = null, liveDate: Date? = null, languageTag: String? = null, cohort: CohortFilter? = null, fields: String? = null, pageSize: Int? = null, page: Int? = null): Lessons {
    return execute(
      path = "/lessons",
      version = "4.0",
      method = RequestMethods.GET,
      query = queryString {
        // The list goes through addStrings rather than add, so how several references are laid out
        // in the query is left to that builder.
        references?.let{ addStrings("references", it) }
        // Enum filters are sent by their serialName, not by the Kotlin constant name, so renaming
        // a constant does not change the wire value.
        status?.let{ add("status", it.serialName) }
        // The Date is handed to add as is, so its text form in the query is decided by the query
        // builder.
        liveDate?.let{ add("live_date", it) }
        languageTag?.let{ add("language_tag", it) }
        cohort?.let{ add("cohort", it.serialName) }
        fields?.let{ add("fields", it) }
        pageSize?.let{ add("page_size", it) }
        page?.let{ add("page", it) }
      },
      inType = Lessons.serializer(),
      auth = false,
      authOptional = true
    ) ?: throw NullPointerException("Response not sent from server")
  }

  /**
   * A null lesson is passed through as the body, so the request goes out with whatever execute
   * sends for a null body. It needs auth when available but does not demand it, since authOptional
   * is true.
   */
  suspend fun addLesson(lesson: Lesson? = null): Lesson {
    // The same Lesson serializer both encodes the body and decodes the reply.
    return execute(
      path = "/lessons",
      version = "4.0",
      method = RequestMethods.POST,
      outBody = lesson,
      inType = Lesson.serializer(),
      outType = Lesson.serializer(),
      auth = true,
      authOptional = true
    ) ?: throw NullPointerException("Response not sent from server")
  }

  /**
   * The id is spliced into the path, so getLesson(12) requests /lessons/12; only fields goes into
   * the query.
   */
  suspend fun getLesson(lessonId: Int, fields: String? = null): Lesson {
    return execute(
      path = "/lessons/${lessonId}",
      version = "4.0",
      method = RequestMethods.GET,
      query = queryString {
        fields?.let{ add("fields", it) }
      },
      inType = Lesson.serializer(),
      auth = false,
      authOptional = true
    ) ?: throw NullPointerException("Response not sent from server")
  }

  /**
   * The body and the reply both use PutLesson, not Lesson, so callers get back the PutLesson
   * shape.
   */
  suspend fun updateLesson(lessonId: Int, lesson: PutLesson? = null): PutLesson {
    return execute(
      path = "/lessons/${lessonId}",
      version = "4.0",
      method = RequestMethods.PUT,
      outBody = lesson,
      inType = PutLesson.serializer(),
      outType = PutLesson.serializer(),
      auth = true,
      authOptional = true
    ) ?: throw NullPointerException("Response not sent from server")
  }

  /**
   * The action sits after a colon in the path, so publishLesson(12) requests /lessons/12:publish
   * as a PUT with no body.
   */
  suspend fun publishLesson(lessonId: Int): Lesson {
    return execute(
      path = "/lessons/${lessonId}:publish",
      version = "4.0",
      method = RequestMethods.PUT,
      inType = Lesson.serializer(),
      auth = true,
      authOptional = true
    ) ?: throw NullPointerException("Response not sent from server")
  }

  /**
   * POST with no body and a Unit reply; because the result is not returned, a null from execute
   * does not throw here, though any exception execute raises still propagates.
   */
  suspend fun hideLessonModules(lessonId: Int, moduleId: Int): Unit {
    execute(
      path = "/lessons/${lessonId}/modules/${moduleId}:hide",
      version = "4.0",
      method = RequestMethods.POST,
      inType = Unit.serializer(),
      auth = true,
      authOptional = true
    )
  }

  /**
   * Mirrors hideLessonModules with :show in place of :hide, so /lessons/3/modules/7:show for
   * lessonId 3 and moduleId 7.
   */
  suspend fun showLessonModules(lessonId: Int, moduleId: Int): Unit {
    execute(
      path = "/lessons/${lessonId}/modules/${moduleId}:show",
      version = "4.0",
      method = RequestMethods.POST,
      inType = Unit.serializer(),
      auth = true,
      authOptional = true
    )
  }

  /**
   * Unlike the lesson reads above, this read sends auth true.
   */
  suspend fun getLessonTranslations(lessonId: Int): Translations {
    return execute(
      path = "/lessons/${lessonId}/translations",
      version = "4.0",
      method = RequestMethods.GET,
      inType = Translations.serializer(),
      auth = true,
      authOptional = true
    ) ?: throw NullPointerException("Response not sent from server")
  }

  /**
   * A null translation is passed on as the body, as in addLesson.
   */
  suspend fun addLessonTranslation(lessonId: Int, translation: Translation? = null): Translation {
    return execute(
      path = "/lessons/${lessonId}/translations",
      version = "4.0",
      method = RequestMethods.POST,
      outBody = translation,
      inType = Translation.serializer(),
      outType = Translation.serializer(),
      auth = true,
      authOptional = true
    ) ?: throw NullPointerException("Response not sent from server")
  }

  /**
   * The language tag goes into the path as given, so getLessonTranslation(5, "fr") requests
   * /lessons/5/translations/fr.
   */
  suspend fun getLessonTranslation(lessonId: Int, languageTag: String): Translation {
    return execute(
      path = "/lessons/${lessonId}/translations/${languageTag}",
      version = "4.0",
      method = RequestMethods.GET,
      inType = Translation.serializer(),
      auth = true,
      authOptional = true
    ) ?: throw NullPointerException("Response not sent from server")
  }

  /**
   * Sends and receives BaseModule, while addModule sends PostBaseModule, so create and update use
   * different body types.
   */
  suspend fun updateModule(moduleId: Int, module: BaseModule? = null): BaseModule {
    return execute(
      path = "/modules/${moduleId}",
      version = "4.0",
      method = RequestMethods.PUT,
      outBody = module,
      inType = BaseModule.serializer(),
      outType = BaseModule.serializer(),
      auth = true,
      authOptional = true
    ) ?: throw NullPointerException("Response not sent from server")
  }

  /**
   * DELETE with no body; the Unit result is discarded, so success is signalled only by execute
   * returning without an exception.
   */
  suspend fun removeModule(moduleId: Int): Unit {
    execute(
      path = "/modules/${moduleId}",
      version = "4.0",
      method = RequestMethods.DELETE,
      inType = Unit.serializer(),
      auth = true,
      authOptional = true
    )
  }

  /**
   * The lesson id is required, so the lesson key is always added, while show_hidden and fields are
   * added only when they are not null.
   */
  suspend fun getModules(lesson: Int, showHidden: Boolean? = null, fields: String? = null): Modules {
    return execute(
      path = "/modules",
      version = "4.0",
      method = RequestMethods.GET,
      query = queryString {
        add("lesson", lesson)
        // Passing false still adds show_hidden, since only null omits the key.
        showHidden?.let{ add("show_hidden", it) }
        fields?.let{ add("fields", it) }
      },
      inType = Modules.serializer(),
      auth = false,
      authOptional = true
    ) ?: throw NullPointerException("Response not sent from server")
  }

  /**
   * The request is encoded as PostBaseModule and the reply decoded as BaseModule, so the two
   * serializers must stay paired this way.
   */
  suspend fun addModule(module: PostBaseModule? = null): BaseModule {
    return execute(
      path = "/modules",
      version = "4.0",
      method = RequestMethods.POST,
      outBody = module,
      inType = BaseModule.serializer(),
      outType = PostBaseModule.serializer(),
      auth = true,
      authOptional = true
    ) ?: throw NullPointerException("Response not sent from server")
  }

  /**
   * The type argument is the only required one, so the query always carries type and carries the
   * other keys only when they are set.
   */
  suspend fun searchModules(type: LookupType, contentId: Int? = null, references: List<String>? = null, fields: String? = null, pageSize: Int? = null, page: Int? = null): Modules {
    return execute(
      path = "/modules:lookup",
      version = "4.0",
      method = RequestMethods.GET,
      query = queryString {
        // Sent by serialName, as with the enum filters in getLessons.
        add("type", type.serialName)
        contentId?.let{ add("content_id", it) }
        references?.let{ addStrings("references", it) }
        fields?.let{ add("fields", it) }
        pageSize?.let{ add("page_size", it) }
        page?.let{ add("page", it) }
      },
      inType = Modules.serializer(),
      auth = true,
      authOptional = true
    ) ?: throw NullPointerException("Response not sent from server")
  }

  /**
   * A read that sends auth true, with no arguments and no query.
   */
  suspend fun getCrowdinKey(): CrowdinKey {
    return execute(
      path = "/crowdin_key",
      version = "4.0",
      method = RequestMethods.GET,
      inType = CrowdinKey.serializer(),
      auth = true,
      authOptional = true
    ) ?: throw NullPointerException("Response not sent from server")
  }

  /**
   * This is the only write call with auth false, so it is sent without user credentials.
   */
  suspend fun addCrowdinEvent(event: TranslationUpdatedEvent? = null): Unit {
    // The Unit reply is discarded, so a null result from execute does not throw here.
    execute(
      path = "/crowdin_events",
      version = "4.0",
      method = RequestMethods.POST,
      outBody = event,
      inType = Unit.serializer(),
      outType = TranslationUpdatedEvent.serializer(),
      auth = false,
      authOptional = true
    )
  }

  /**
   * Both the string id and the language tag are spliced into the path, so (4, "de") requests
   * /strings/4/translations/de.
   */
  suspend fun editStringTranslation(stringId: Int, languageTag: String, translation: StringTranslation? = null): StringTranslation {
    return execute(
      path = "/strings/${stringId}/translations/${languageTag}",
      version = "4.0",
      method = RequestMethods.PUT,
      outBody = translation,
      inType = StringTranslation.serializer(),
      outType = StringTranslation.serializer(),
      auth = true,
      authOptional = true
    ) ?: throw NullPointerException("Response not sent from server")
  }

  /**
   * The request carries an Image, but the reply is decoded as a GCSPresignResponse, not as an
   * Image.
   */
  suspend fun addImage(image: Image? = null): GCSPresignResponse {
    return execute(
      path = "/images",
      version = "4.0",
      method = RequestMethods.POST,
      outBody = image,
      inType = GCSPresignResponse.serializer(),
      outType = Image.serializer(),
      auth = true,
      authOptional = true
    ) ?: throw NullPointerException("Response not sent from server")
  }

  /**
   * Publishes by id with a PUT and no body, as publishLesson does, and decodes the reply as an
   * Image.
   */
  suspend fun publishImage(imageId: Int): Image {
    return execute(
      path = "/images/${imageId}:publish",
      version = "4.0",
      method = RequestMethods.PUT,
      inType = Image.serializer(),
      auth = true,
      authOptional = true
    ) ?: throw NullPointerException("Response not sent from server")
  }
}
