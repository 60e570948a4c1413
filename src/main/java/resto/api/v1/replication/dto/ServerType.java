/*
 * Declares the three server kinds as an XML root enum.
 */
package resto.api.v1.replication.dto;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Тип сервера.
 */
@XmlRootElement
public enum ServerType {
    CHAIN,
    REPLICATED_RMS,
    STANDALONE_RMS
}
