// Stand-in for PictureSelector 2.x (com.github.LuckSiege:PictureSelector) entity.LocalMedia: one picked picture.
package com.luck.picture.lib.entity;

/**
 * Unlike the library's LocalMedia, this keeps no original path or mime type.
 */
public class LocalMedia {

    private String compressPath;
    private boolean compressed;

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }
}
