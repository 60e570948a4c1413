/*
 * Maps each API-facing distribution algorithm constant one-to-one onto the back-end
 * DistributionAlgorithmType of the same name; getType returns that back-end value, held in a
 * package-visible, non-final field.
 */
package resto.api.v1.document.dto;

import resto.back.store.services.DistributionAlgorithmType;

public enum DistributionAlgorithmTypeDto {
    DISTRIBUTION_BY_SUM(DistributionAlgorithmType.DISTRIBUTION_BY_SUM),
    DISTRIBUTION_BY_AMOUNT(DistributionAlgorithmType.DISTRIBUTION_BY_AMOUNT),
    DISTRIBUTION_NOT_SPECIFIED(DistributionAlgorithmType.DISTRIBUTION_NOT_SPECIFIED);

    DistributionAlgorithmType type;

    DistributionAlgorithmTypeDto(DistributionAlgorithmType type) {
        this.type = type;
    }

    public DistributionAlgorithmType getType() {
        return type;
    }
}
