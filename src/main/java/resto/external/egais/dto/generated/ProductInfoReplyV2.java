package resto.external.egais.dto.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The product of a ReplyRests_v3 position: the same elements as ProductInfo_v2.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProductInfoReply_v2", namespace = "http://fsrar.ru/WEGAIS/ProductRef_v2")
public class ProductInfoReplyV2 extends ProductInfoV2 {
}
