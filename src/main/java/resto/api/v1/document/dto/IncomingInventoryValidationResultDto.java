/*
 * Reports the outcome of validating an incoming inventory document. It holds validity and warning
 * flags, the document number with an optional alternative number, messages, and per-product lines
 * with expected and actual amounts. Only JAXB annotations appear here, so field binding is
 * declared for XML alone. One constructor copies the flags and texts from a
 * DocumentValidationResult and leaves store, date and items for the caller to fill through
 * setters. The other constructor takes every value at once.
 */
package resto.api.v1.document.dto;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.Nullable;

import resto.api.v1.dto.IdCodeNameDto;
import resto.back.documents.DocumentValidationResult;
import resto.db.DefaultNull;
import resto.utils.DateUtils;

@XmlRootElement(name = "incomingInventoryValidationResult")
@XmlAccessorType(XmlAccessType.NONE)
public class IncomingInventoryValidationResultDto {
    /**
     * Final and set only in constructors, with no setter, so validity cannot change after
     * construction.
     */
    @XmlElement
    private final boolean valid;

    @XmlElement
    private final boolean warning;

    @XmlElement
    private String documentNumber;

    /**
     * Предпочтительный номер документа,
     * который мы можем предложить
     */
    @DefaultNull
    @XmlElement
    @Nullable
    private String otherSuggestedNumber;

    /**
     * сообщение о корректности документа
     */
    @DefaultNull
    @XmlElement
    @Nls
    @Nullable
    private String errorMessage;

    /**
     * Has no getter or setter, like warning and otherSuggestedNumber, so it is reachable only
     * through the constructors and the XML output.
     */
    @DefaultNull
    @XmlElement
    @Nls
    @Nullable
    private String additionalInfo;

    @XmlElement
    private IdCodeNameDto store;

    @XmlElement
    private Date date;

    @XmlElementWrapper(name = "items", required = true)
    @XmlElement(name = "item")
    private List<IncomingInventoryValidationResultItemDto> items = Lists.newArrayList();

    /**
     * An instance created without arguments starts with valid=true and warning=false.
     */
    protected IncomingInventoryValidationResultDto() {
        this.valid = true;
        this.warning = false;
    }

    public IncomingInventoryValidationResultDto(
            boolean valid,
            boolean warning,
            String documentNumber,
            @Nullable String otherSuggestedNumber,
            @Nullable String errorMessage,
            @Nullable String additionalInfo,
            IdCodeNameDto store,
            Date date,
            List<IncomingInventoryValidationResultItemDto> items
    ) {
        this.valid = valid;
        this.warning = warning;
        this.documentNumber = documentNumber;
        this.otherSuggestedNumber = otherSuggestedNumber;
        this.errorMessage = errorMessage;
        this.additionalInfo = additionalInfo;
        this.store = store;
        // Only this constructor and setDate copy the date; getDate returns the stored instance.
        this.date = DateUtils.copyDate(date);
        this.items = items;
    }

    /**
     * Leaves store and date null and items as a new empty list. Callers that need them must set
     * them afterwards through setStore, setDate and setItems.
     */
    public IncomingInventoryValidationResultDto(DocumentValidationResult documentValidationResult) {
        valid = documentValidationResult.isValid();
        warning = documentValidationResult.isWarning();
        documentNumber = documentValidationResult.getDocumentNumber();
        otherSuggestedNumber = documentValidationResult.getOtherSuggestedNumber();
        errorMessage = documentValidationResult.getErrorMessage();
        additionalInfo = documentValidationResult.getAdditionalInfo();
        store = null;
        date = null;
        items = new ArrayList<>();
    }

    public boolean isValid() {
        return valid;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    @Nullable
    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(@Nullable String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public IdCodeNameDto getStore() {
        return store;
    }

    public void setStore(IdCodeNameDto store) {
        this.store = store;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = DateUtils.copyDate(date);
    }

    public List<IncomingInventoryValidationResultItemDto> getItems() {
        return items;
    }

    public void setItems(List<IncomingInventoryValidationResultItemDto> items) {
        this.items = items;
    }
}
