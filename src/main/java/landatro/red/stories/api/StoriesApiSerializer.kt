// Body serializer of the stories API and of its disk cache (Storage): JSON or protobuf by FormatType, with the lesson modules registered for polymorphic fields, in the form of DataManApiSerializer.
package landatro.red.stories.api

import kotlinx.serialization.modules.SerializersModule

import red.platform.http.ModuleSerializer

import landatro.red.stories.api.model.modules.BaseModule
import landatro.red.stories.api.model.modules.CompletionModule
import landatro.red.stories.api.model.modules.CustomDevotionalModule
import landatro.red.stories.api.model.modules.GreetingModule
import landatro.red.stories.api.model.modules.PostBaseModule
import landatro.red.stories.api.model.modules.PostCompletionModule
import landatro.red.stories.api.model.modules.PostCustomDevotionalModule
import landatro.red.stories.api.model.modules.PostGreetingModule
import landatro.red.stories.api.model.modules.PostPrayerModule
import landatro.red.stories.api.model.modules.PostReflectionModule
import landatro.red.stories.api.model.modules.PostSermonModule
import landatro.red.stories.api.model.modules.PostUpNextModule
import landatro.red.stories.api.model.modules.PostVideoModule
import landatro.red.stories.api.model.modules.PrayerModule
import landatro.red.stories.api.model.modules.ReflectionModule
import landatro.red.stories.api.model.modules.SermonModule
import landatro.red.stories.api.model.modules.UpNextModule
import landatro.red.stories.api.model.modules.VideoModule

object StoriesApiSerializer : ModuleSerializer(
    /**
     * Modules.data and the module calls hold BaseModule values, addModule posts PostBaseModule
     * values: each concrete module is registered under its base, by its SerialName.
     */
    SerializersModule {
        polymorphic(BaseModule::class, CompletionModule::class, CompletionModule.serializer())
        polymorphic(BaseModule::class, CustomDevotionalModule::class, CustomDevotionalModule.serializer())
        polymorphic(BaseModule::class, GreetingModule::class, GreetingModule.serializer())
        polymorphic(BaseModule::class, PrayerModule::class, PrayerModule.serializer())
        polymorphic(BaseModule::class, ReflectionModule::class, ReflectionModule.serializer())
        polymorphic(BaseModule::class, SermonModule::class, SermonModule.serializer())
        polymorphic(BaseModule::class, UpNextModule::class, UpNextModule.serializer())
        polymorphic(BaseModule::class, VideoModule::class, VideoModule.serializer())

        polymorphic(PostBaseModule::class, PostCompletionModule::class, PostCompletionModule.serializer())
        polymorphic(PostBaseModule::class, PostCustomDevotionalModule::class, PostCustomDevotionalModule.serializer())
        polymorphic(PostBaseModule::class, PostGreetingModule::class, PostGreetingModule.serializer())
        polymorphic(PostBaseModule::class, PostPrayerModule::class, PostPrayerModule.serializer())
        polymorphic(PostBaseModule::class, PostReflectionModule::class, PostReflectionModule.serializer())
        polymorphic(PostBaseModule::class, PostSermonModule::class, PostSermonModule.serializer())
        polymorphic(PostBaseModule::class, PostUpNextModule::class, PostUpNextModule.serializer())
        polymorphic(PostBaseModule::class, PostVideoModule::class, PostVideoModule.serializer())
    }
)
