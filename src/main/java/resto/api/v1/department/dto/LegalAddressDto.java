/*
 * Carries a legal address as ten separate string parts for output. It has no getters, so it is
 * filled once through the full constructor and read only by the binders through its annotated
 * fields.
 */
package resto.api.v1.department.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlType
@XmlAccessorType(XmlAccessType.NONE)
public class LegalAddressDto {

    @XmlElement
    private String zipCode;
    @XmlElement
    private String country;
    @XmlElement
    private String region;
    @XmlElement
    private String district;
    @XmlElement
    private String city;
    @XmlElement
    private String community;
    @XmlElement
    private String street;
    @XmlElement
    private String house;
    @XmlElement
    private String building;
    @XmlElement
    private String office;

    /**
     * JAXB needs a no-argument constructor to create instances.
     */
    public LegalAddressDto() {
    }

    /**
     * All the parameters are strings matched to fields by position, so swapping two arguments
     * still compiles; keep each call in this order.
     */
    public LegalAddressDto(String zipCode, String country, String region, String district, String city, String community, String street, String house, String building, String office) {
        this.zipCode = zipCode;
        this.country = country;
        this.region = region;
        this.district = district;
        this.city = city;
        this.community = community;
        this.street = street;
        this.house = house;
        this.building = building;
        this.office = office;
    }
}
