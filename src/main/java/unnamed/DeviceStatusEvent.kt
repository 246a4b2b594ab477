package unnamed

data class DeviceStatusEvent(val changeList: List<String>)
