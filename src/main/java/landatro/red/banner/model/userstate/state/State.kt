/*
 * Marker type shared by the state classes, which makes each one java.io.Serializable rather than
 * kotlinx-annotated.
 */
package landatro.red.banner.model.userstate.state

import java.io.Serializable

public interface State : Serializable
