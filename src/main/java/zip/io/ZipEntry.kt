package zip.io

import okio.Path

/**
 * Numeric fields use -1 for unknown. Children are filled after construction.
 */
class ZipEntry(
    val canonicalPath: Path,
    /** True if this entry represents a directory. */
    val directory: Boolean = false,
    val comment: String = "",
    val offset: Long = -1L,
    val compressedSize: Long = -1L,
    /** The data size, or -1 if unknown. */
    val size: Long = -1L,
    /** The compression method, or -1 if unknown. */
    val compressionMethod: Int = -1,
    val lastModified: Long? = null,
    val position: Long = -1L,
) {

  /** Entries contained in this entry. */
  val children = mutableListOf<ZipEntry>()
}
