/*
 * The registered address of a legal person, split into parts from zip code down to office. The
 * class has only getters and a private constructor, so nothing in it ever sets a part.
 */
package resto.chain.corporation;

/**
 * The registered address of a legal person.
 */
public class LegalAddress {

    private String zipCode;
    private String country;
    private String region;
    private String district;
    private String city;
    private String community;
    private String street;
    private String house;
    private String building;
    private String office;

    /**
     * The only constructor; it leaves every part of the address null.
     */
    private LegalAddress() {
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getCountry() {
        return country;
    }

    public String getRegion() {
        return region;
    }

    public String getDistrict() {
        return district;
    }

    public String getCity() {
        return city;
    }

    public String getCommunity() {
        return community;
    }

    public String getStreet() {
        return street;
    }

    public String getHouse() {
        return house;
    }

    public String getBuilding() {
        return building;
    }

    public String getOffice() {
        return office;
    }
}
