/*
 * Holds the client settings as plain mutable fields, each with a getter and a setter;
 * ConfigParser.read fills it through the setters, one per recognized XML tag, and any tag absent
 * from the file leaves its field at the default given below.
 */
package ra.genius.talk.client.config;

/**
 * This class holds the values read from the configuration file.
 *
 */
public class Config {

    /**
     * Variables for configuration.
     */
    private String host = "";
    /**
     * A port tag whose text is not a number makes ConfigParser.parse return null, so no Config
     * keeps this 0 in that case.
     */
    private int port = 0;
    private short vendor = 0;
    private short platform = 0;
    private String sendRead = "n";
    private String uploadApiUrl = "";

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public short getVendor() {
        return vendor;
    }

    public void setVendor(short vendor) {
        this.vendor = vendor;
    }

    public short getPlatform() {
        return platform;
    }

    public void setPlatform(short platform) {
        this.platform = platform;
    }

    public String getSendRead() {
        return sendRead;
    }

    public void setSendRead(String sendRead) {
        this.sendRead = sendRead;
    }

    public String getUploadApiUrl() {
        return uploadApiUrl;
    }

    public void setUploadApiUrl(String uploadApiUrl) {
        this.uploadApiUrl = uploadApiUrl;
    }
}
