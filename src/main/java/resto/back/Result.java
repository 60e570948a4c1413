/*
 * A JAXB root element holding a message and an error flag, bound by field. The protected
 * no-argument constructor is there for unmarshalling.
 */
package resto.back;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.jetbrains.annotations.NotNull;

/**
 * The outcome of an operation: its message and whether it failed.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class Result {

    @XmlElement
    private String message;
    @XmlElement
    private boolean error;

    protected Result() {
    }

    public Result(@NotNull String message, boolean error) {
        this.message = message;
        this.error = error;
    }
}
