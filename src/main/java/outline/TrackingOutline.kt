package outline

import com.ellenia.direto.helpers.EventTracker

object TrackingOutline {
    /**
     * Logs `event`/`action` with one parameter; a null value is sent as "".
     */
    fun trackWithParameter(paramName: String, paramValue: String?, tracker: EventTracker, event: String, action: String) {
        tracker.logEvent("${event}_$action", mapOf(paramName to (paramValue ?: "")))
    }
}
