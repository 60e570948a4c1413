package resto.external.egais.dto.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The UTM's answer to a posted document: the reply id (url) under which the answers to it come
 * back, and the signature (the global unqualified element sign); or why it refused the document (error).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "url",
        "sign",
        "error"
})
@XmlRootElement(name = "A")
public class A {

    // The fields bind to elements in propOrder: url, then sign, then error.
    protected String url;
    protected String sign;
    // There is no setter, so only unmarshalling the UTM's answer fills this.
    protected String error;

    public String getUrl() {
        return url;
    }

    public void setUrl(String value) {
        this.url = value;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String value) {
        this.sign = value;
    }

    public String getError() {
        return error;
    }
}
