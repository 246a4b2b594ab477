package unnamed

data class VoiceState(val voiceId: String, val playbackState: Int)
