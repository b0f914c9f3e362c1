/*
 * Fixes PageListener's type argument to model Moment for IMomentsService.getMoments paging.
 */
package landatro.red.moments.service

import landatro.red.moments.model.Moment
import landatro.red.moments.util.PageListener

interface MomentPageListener: PageListener<Moment>
