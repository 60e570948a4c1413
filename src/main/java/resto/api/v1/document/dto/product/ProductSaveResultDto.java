/*
 * Reports a product save as XML, holding the saved product's id and an exception text. The root
 * element name comes from JAXB's default naming, since the annotation gives none.
 */
package resto.api.v1.document.dto.product;

import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class ProductSaveResultDto {

	@XmlElement
	private String exception;

	@XmlElement
	private UUID productId;

	public String getException() {
		return exception;
	}

	public void setException(String exception) {
		this.exception = exception;
	}

	public UUID getProductId() {
		return productId;
	}

	public void setProductId(UUID productId) {
		this.productId = productId;
	}
}
