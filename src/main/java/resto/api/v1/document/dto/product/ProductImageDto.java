/*
 * Describes one product image: its type, the image id, and a start and end date. Both date setters
 * route their values through DateUtils.copyDate, while the getters return the stored Date as is.
 */
package resto.api.v1.document.dto.product;

import java.util.Date;
import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import resto.back.store.ProductImageType;
import resto.utils.DateUtils;

@XmlAccessorType(XmlAccessType.NONE)
public class ProductImageDto {

	@XmlElement
	private ProductImageType type;
	@XmlElement
	private Date dateStart;
	@XmlElement
	private Date dateEnd;
	@XmlElement
	private UUID imageId;

	public ProductImageType getType() {
		return type;
	}

	public Date getDateStart() {
		return dateStart;
	}

	public Date getDateEnd() {
		return dateEnd;
	}

	public UUID getImageId() {
		return imageId;
	}

	public void setType(ProductImageType type) {
		this.type = type;
	}

	/**
	 * The date passes through DateUtils.copyDate before storing, so the field's value depends on
	 * that helper's handling of null.
	 */
	public void setDateStart(Date dateStart) {
		this.dateStart = DateUtils.copyDate(dateStart);
	}

	public void setDateEnd(Date dateEnd) {
		this.dateEnd = DateUtils.copyDate(dateEnd);
	}

	public void setImageId(UUID imageId) {
		this.imageId = imageId;
	}
}
