/*
 * Defines only a tree of nested XML types: the outer type holds the anonymous Header, which nests
 * TechReglStandard, Producer and six more anonymous types. Every class in the file uses field
 * access and declares no fields. As a result, JAXB binds no elements or attributes anywhere in the
 * tree, and only the class nesting is defined.
 */
package resto.external.egais.dto.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType
public class FrapClaimsCorType {

    /**
     * Header is anonymous, so JAXB maps it only as element content inside the outer type. It nests
     * eight classes, none of which carries fields.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Header {

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class TechReglStandard {

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class TechRegl {
            }

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class TechStandard {
            }
        }

        /**
         * Producer nests three variants, FO, FL and UL, each with its own nested Address class.
         * The three Address classes are distinct types despite sharing a simple name, so code must
         * qualify them, as in Producer.UL.Address.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Producer {

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class FO {

                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "")
                public static class Address {
                }
            }

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class FL {

                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "")
                public static class Address {
                }
            }

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class UL {

                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "")
                public static class Address {
                }
            }
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class CapacityList {
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class CompositionProducts {
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class AdditionalDocuments {
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class StorageTemperature {
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class StorageHumidity {
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class DeclarationCertificate {
        }
    }
}
