package unnamed

/** PictureSelector's result listener under the name the pickers use */
typealias OnResultCallback<T> = com.luck.picture.lib.interfaces.OnResultCallbackListener<T>
