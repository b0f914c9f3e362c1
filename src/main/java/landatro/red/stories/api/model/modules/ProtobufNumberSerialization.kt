// Marker on the constructors of SermonModule and UpNextModule: their fields are numbered for protobuf with @ProtoNumber.
package landatro.red.stories.api.model.modules

@Target(AnnotationTarget.CONSTRUCTOR)
@Retention(AnnotationRetention.SOURCE)
annotation class ProtobufNumberSerialization
