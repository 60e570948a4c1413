/*
 * Wraps a list of TransactionDto as one JAXB root element, bound through the field alone, so each
 * entry is written as a "list" element.
 */
package resto.api.v1.transaction.dto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class TransactionListDto {

    /**
     * Starts empty, so getTransactionList never returns null unless setList(null) is called;
     * setList stores the caller's list itself.
     */
    @XmlElement
    private List<TransactionDto> list = new ArrayList<>();

    public TransactionListDto() {
    }

    public List<TransactionDto> getTransactionList() {
        return list;
    }

    public void setList(List<TransactionDto> list) {
        this.list = list;
    }

}
