package app.image2

// Types of the three ImageOptions arguments that the options never keep.
interface ImageSize
interface ImageLoadListener
interface PkgDownloadState
