package unnamed

/** A download's progress: bytes so far of total, and its status (1 started, 5 file ready, ...). */
class Progress {
    var status: Int = 0
    var soFar: Long = 0
    var total: Long = 0
}
