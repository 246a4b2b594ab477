package unnamed

data class VoiceState(val voiceId: String, val progress: Int,
                      val error: Boolean = false)
