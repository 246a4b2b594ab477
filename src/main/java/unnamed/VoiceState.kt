package unnamed

/**
 * Progress snapshot for a voice id; isError defaults to false when omitted.
 */
data class VoiceState(val voiceId: String, val progressValue: Int,
                      val isError: Boolean = false)
