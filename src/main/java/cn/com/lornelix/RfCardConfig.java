/*
 * Collects reader settings as string pairs and renders them as XML, one element per pair inside an
 * RfCardConfig root.
 */
package cn.com.lornelix;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Contactless reader settings; Contactless.writeConfig sends them as the XML of toString().
 */
public class RfCardConfig {
    public final Map<String, String> params = new LinkedHashMap<String, String>();

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("<RfCardConfig>");
        // LinkedHashMap keeps insertion order, and keys and values go out as given: speed=2
        // becomes <speed>2</speed>.
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append('<').append(e.getKey()).append('>').append(e.getValue())
                    .append("</").append(e.getKey()).append('>');
        }
        return sb.append("</RfCardConfig>").toString();
    }
}
