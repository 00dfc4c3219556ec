package ra.genius.talk.client.config;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * This class is for parsing configuration xml file.
 *
 *
 */
public class ConfigParser {

    /**
     * This method parses configuration file from asset.
     *
     * @param context This is a value of the context.
     * @param filename This is a value of the file name of the configuration file.
     * @return This method returns the configuration Object, or null if it could not be read.
     */
    public static Config parse(Context context, String filename) {
        // Stays null when the asset cannot be opened or parsing throws, so callers must check for
        // null.
        Config result = null;

        AssetManager assetManager = context.getAssets();
        InputStream inputStream = null;
        try {
            inputStream = assetManager.open(filename);

            try {
                XmlPullParser parser = Xml.newPullParser();
                // Namespaces are off, so getName returns the raw tag such as "send_read" and
                // require with a null namespace matches.
                parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
                parser.setInput(inputStream, null);
                // Moves onto the root start tag; read then takes its children until the root's end
                // tag.
                parser.nextTag();
                result = read(parser);
            } catch(Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * This method reads config object from xml file.
     *
     * @param parser This is a value of the pull parser from XML.
     * @return This method returns the configuration object.
     */
    private static Config read(XmlPullParser parser) throws XmlPullParserException, IOException {
        Config config = new Config();

        // Each read* helper leaves the parser on its child's END_TAG, so the next END_TAG seen
        // here is the root's and ends the loop.
        while (parser.next() != XmlPullParser.END_TAG) {

            // Whitespace text and other events between child tags are skipped.
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();
            if (name.equals("host")) {
                config.setHost(readHost(parser));
            } else if (name.equals("port")) {
                config.setPort(readPort(parser));
            } else if (name.equals("vendor")) {
                config.setVendor(readVendor(parser));
            } else if (name.equals("platform")) {
                config.setPlatform(readPlatform(parser));
            } else if (name.equals("send_read")) {
                config.setSendRead(readSendRead(parser));
            } else if (name.equals("upload_api_url")) {
                config.setUploadApiUrl(readUploadApiUrl(parser));
            }
        }

        return config;
    }

    private static String readHost(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "host");
        String host = readText(parser);
        parser.require(XmlPullParser.END_TAG, null, "host");
        return host;
    }

    private static int readPort(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "port");
        // An empty or non-numeric value throws NumberFormatException, and parse then returns null
        // for the whole file.
        int port = Integer.parseInt(readText(parser));
        parser.require(XmlPullParser.END_TAG, null, "port");
        return port;
    }

    private static short readVendor(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "vendor");
        // The value must fit a short (-32768 to 32767); "40000" throws, as does an empty tag.
        short vendor = Short.parseShort(readText(parser));
        parser.require(XmlPullParser.END_TAG, null, "vendor");
        return vendor;
    }

    private static short readPlatform(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "platform");
        short platform = Short.parseShort(readText(parser));
        parser.require(XmlPullParser.END_TAG, null, "platform");
        return platform;
    }

    private static String readSendRead(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "send_read");
        String sendRead = readText(parser);
        parser.require(XmlPullParser.END_TAG, null, "send_read");
        return sendRead;
    }

    private static String readUploadApiUrl(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "upload_api_url");
        String uploadApiUrl = readText(parser);
        parser.require(XmlPullParser.END_TAG, null, "upload_api_url");
        return uploadApiUrl;
    }

    /**
     * For the tags text, extract its text value.
     *
     * @return This method returns value of text.
     */
    private static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = "";
        // For an empty element, next lands directly on END_TAG, so the result stays "" and the
        // caller's end-tag check still passes.
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            // Steps past the text onto the closing tag that the caller requires.
            parser.nextTag();
        }
        return result;
    }
}
