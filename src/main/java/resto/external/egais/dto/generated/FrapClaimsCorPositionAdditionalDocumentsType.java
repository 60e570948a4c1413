/*
 * Declares a JAXB type with no fields and nests AdditionalDoc, which holds seven further anonymous
 * types. No class here declares a field, so JAXB binds no elements or attributes for any of them.
 */
package resto.external.egais.dto.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType
public class FrapClaimsCorPositionAdditionalDocumentsType {

    /**
     * An empty type name makes AdditionalDoc anonymous. JAXB can then map it only as the content
     * of an enclosing element, never by a schema type name. The same holds for each class nested
     * below it.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class AdditionalDoc {

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class TechnologicalInstruction {
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class OrganizationStandard {
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class InternationalStandardCountryOrigin {
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class NationalStandardCountryOrigin {
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class NationalRegulations {
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class TechnicalDocumentation {
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class RC {
        }
    }
}
