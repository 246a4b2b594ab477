/*
 * Pairs a voice's id with its playback state as a plain value.
 */
package unnamed

data class VoiceState2(val voiceId: String, val playbackState: Int)
