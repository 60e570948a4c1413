/*
 * Wraps an API response in an envelope holding a status, an error list, the payload and an
 * optional revision. The error constructor marks the result ERROR and the single-argument
 * constructor marks it SUCCESS. No setter exists for the status afterwards. The static of method
 * builds a success result and attaches a revision. A null payload or revision is left out of the
 * JSON.
 */
package resto.api.v2.entities.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.ANY;
import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.api.v2.closedSessions.dto.ErrorDto;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonAutoDetect(fieldVisibility = ANY, getterVisibility = NONE, setterVisibility = NONE)
public class ResultDto<T> {
    private ResultStatus result;
    /**
     * Defaults to an empty list, so a success result carries no errors instead of a null list.
     */
    private List<ErrorDto> errors = Collections.emptyList();
    @Nullable
    private T response;
    @Nullable
    private Integer revision;

    /**
     * Marks the result ERROR whether or not the given list is empty. A response object can travel
     * alongside the errors.
     */
    public ResultDto(List<ErrorDto> errors, @Nullable T response) {
        this.result = ResultStatus.ERROR;
        this.errors = errors;
        this.response = response;
    }

    public ResultDto(@Nullable T response) {
        this.result = ResultStatus.SUCCESS;
        this.response = response;
    }

    /**
     * For example, of(items, 7) gives result SUCCESS, an empty error list, response items and
     * revision 7. A null revision is simply omitted from the JSON.
     */
    public static <T> ResultDto<T> of(T result, Integer revision) {
        ResultDto<T> resultDto = new ResultDto<>(result);
        resultDto.setRevision(revision);

        return resultDto;
    }

    public ResultStatus getResult() {
        return result;
    }

    @NotNull
    public List<ErrorDto> getErrors() {
        return errors;
    }

    public void setError(List<ErrorDto> error) {
        this.errors = error;
    }

    @Nullable
    public Integer getRevision() {
        return revision;
    }

    public void setRevision(@Nullable Integer revision) {
        this.revision = revision;
    }
}
