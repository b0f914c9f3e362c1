// The serializer of the users API bodies: its models need no serializers module, so JSON and protobuf go as DefaultSerializer does them.
package landatro.red.users.api

import red.platform.http.DefaultSerializer
import red.platform.http.Serializer

internal object UsersApiSerializer : Serializer by DefaultSerializer
