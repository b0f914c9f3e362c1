/*
 * Holds one banner server configuration as an immutable data class that kotlinx.serialization can
 * encode to protobuf. Date fields go through DateSerializer. Every property has a default except
 * logic and weight, so only those two must be supplied when the class is built or decoded.
 */
package landatro.red.banner.model

import java.util.Date
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.DateSerializer
import red.platform.currentTimeMillis
import red.platform.newDate
import red.platform.now

/**
 * Fields are identified on the wire by their ProtoNumber, not by their order in the constructor,
 * so 26 is declared last even though 18 comes before 17. Reordering the parameters is harmless,
 * but renumbering or reusing a number breaks data that was already encoded. The date defaults are
 * computed fresh each time a default is applied.
 */
@Serializable
data class BannerServerConfiguration(
    @ProtoNumber(10) val bannerList: Map<String, BannerList> = emptyMap(),
    @ProtoNumber(1) val banners: Map<String, Banner> = emptyMap(),
    @ProtoNumber(2) val logic: String,
    @ProtoNumber(3) val weight: Double,
    @ProtoNumber(4) val disabled: Boolean = false,
    @ProtoNumber(5) @Serializable(with = DateSerializer::class) val created: Date = now(),
    @ProtoNumber(6) @Serializable(with = DateSerializer::class) val modified: Date = now(),
    @ProtoNumber(7) @Serializable(with = DateSerializer::class) val starts: Date = now(),
    // Defaults to a date far in the future, so the configuration effectively never expires
    @ProtoNumber(8) @Serializable(with = DateSerializer::class) val expires: Date = newDate(currentTimeMillis() + 315400000000000L),
    @ProtoNumber(9) val id: Int = 0,
    @ProtoNumber(11) val title: String = "",
    @ProtoNumber(12) val tags: List<String> = emptyList(),
    @ProtoNumber(13) val impressionLimit: Int? = null,
    @ProtoNumber(18) val disableOnImpressionLimit: Boolean = true,
    @ProtoNumber(17) val clickLimit: Int? = null,
    @ProtoNumber(19) val disableOnClickLimit: Boolean = true,
    @ProtoNumber(14) val translationProject: Int? = null,
    @ProtoNumber(15) val variables: Map<String, Map<String, Parameter<String>>> = emptyMap(),
    @ProtoNumber(16) val disabledLanguages: Set<String> = emptySet(),
    @ProtoNumber(20) val excludedLanguages: Map<String, Set<String>> = emptyMap(),
    @ProtoNumber(21) val dailyImpressionLimit: MetricLimit = MetricLimit(),
    @ProtoNumber(22) val dailyClickLimit: MetricLimit = MetricLimit(),
    @ProtoNumber(23) val languagesDailyImpressionLimit: Map<String, MetricLimit> = emptyMap(),
    @ProtoNumber(24) val languagesDailyClickLimit: Map<String, MetricLimit> = emptyMap(),
    @ProtoNumber(25) val disabledBannerUUIDs: Set<String> = emptySet(),
    @ProtoNumber(26) val bannerConfigurationLinks: Map<Int, BannerConfigurationLink> = emptyMap()
)
