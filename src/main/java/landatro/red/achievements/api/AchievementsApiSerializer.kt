// Body serializer of the achievements API: its models need no serializers module of their own.
package landatro.red.achievements.api

import red.platform.http.DefaultSerializer
import red.platform.http.Serializer

/**
 * Delegates every Serializer member to DefaultSerializer, with no polymorphic registrations.
 */
object AchievementsApiSerializer : Serializer by DefaultSerializer
