package unnamed

import com.drake.net.convert.NetConverter

/** The app's converter of server answers for the Net requests (set as NetConfig's converter at start). */
interface ResponseConverter : NetConverter
