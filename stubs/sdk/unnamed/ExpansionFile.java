// Stand-in for the expansion-file downloader library's description of an expansion file (obfuscated
// name).
package unnamed;

public class ExpansionFile {

    public boolean isMain;
    public int version;
    public long fileSize;

    public ExpansionFile(boolean isMain, int version, long fileSize) {
        this.isMain = isMain;
        this.version = version;
        this.fileSize = fileSize;
    }
}
