package unnamed

/** The picker's crop step (PictureSelector's CropFileEngine): (fragment, source, output, selected paths, requestCode) */
typealias CropLauncher = com.luck.picture.lib.engine.CropFileEngine
