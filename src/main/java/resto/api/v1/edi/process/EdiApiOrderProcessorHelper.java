/*
 * Picks which of a product's containers an order response line refers to, matching on container
 * name and count. It returns null when the response gives no container or no container quantity,
 * or when no product container matches. Among the matches, non-deleted containers are preferred
 * over deleted ones. More than one candidate in the chosen group fails with a
 * DisplayableApiException.
 */
package resto.api.v1.edi.process;

import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.api.DisplayableApiException;
import resto.api.v1.edi.dto.OrderResponseItemDto;
import resto.api.v1.edi.dto.QuantityDto;
import resto.back.store.Container;
import resto.back.store.Product;
import resto.utils.DecimalUtils;
import resto.utils.log4j.RestoLogger;

/**
 * Помощник по разрулке
 */
public class EdiApiOrderProcessorHelper {

    private static final RestoLogger LOG = RestoLogger.getLogger();

    /**
     * Разрулка сообщенного контейнера из ответа по заказу
     */
    @Nullable
    public static Container resolveContainer(@NotNull OrderResponseItemDto orderResponseItemDto,
                                             @NotNull Product product) {
        // разрулиться по контейнеру все равно нужно безусловно
        final QuantityDto confirmedQuantity = EdiApiDtoParsersHelper.checkNotNull("invoice.items.item.confirmedQuantity", orderResponseItemDto.getConfirmedQuantity());
        // указаны контейнер и количество контейнеров
        if (confirmedQuantity.getContainer() != null &&
                confirmedQuantity.getContainerQuantity() != null) {
            // Only the container's name and quantity take part in matching; containerQuantity just
            // has to be non-null.
            final String confirmedContainerName = confirmedQuantity.getContainer().getName();

            final BigDecimal confirmedContainerCount = confirmedQuantity.getContainer().getQuantity();

            // нужно разрулиться по самому контейнеру
            // подтвержденное имя совпадает с заказанным в product'e
            // коэффициенты совпадают
            final List<Container> orderContainersWithConfirmedName = product.getContainers().stream()
                    .filter(container -> DecimalUtils.areEqual(container.getCount(), confirmedContainerCount) &&
                            container.getName().equals(confirmedContainerName))
                    .collect(Collectors.toList());
            // With no match the caller receives the same null as when no container was given at
            // all.
            if (orderContainersWithConfirmedName.isEmpty()) {
                LOG.info(String.format("No container with name %s in order(%s) from orderResponse itemDto(%s)",
                        confirmedContainerName, product, orderResponseItemDto));
                return null;
            } else {
                // разрулиться по статусу deleted
                final List<Container> orderContainersNotDeleted = orderContainersWithConfirmedName.stream()
                        .filter(container -> !container.isDeleted())
                        .collect(Collectors.toList());
                final Container resultContainer;
                // либо тут только удаленные
                if (orderContainersNotDeleted.isEmpty()) {
                    final List<Container> orderContainersDeleted = orderContainersWithConfirmedName.stream()
                            .filter(container -> container.isDeleted())
                            .collect(Collectors.toList());
                    // и тут только один
                    if (orderContainersDeleted.size() > 1) {
                        throw new DisplayableApiException(
                                String.format("Found several deleted containers with name %s in order(%s) from orderResponse itemDto(%s)",
                                        confirmedContainerName, product, orderResponseItemDto)
                        );
                    } else {
                        // Exactly one element is left here, since every match is deleted and there
                        // is at least one match.
                        resultContainer = orderContainersDeleted.iterator().next();
                    }

                }
                // либо тут только неудаленные
                else {
                    // Two live containers with the same name and count are ambiguous, so the call
                    // fails instead of picking one.
                    if (orderContainersNotDeleted.size() > 1) {
                        throw new DisplayableApiException(
                                String.format("Found several containers with name %s in order(%s) from orderResponse itemDto(%s)",
                                        confirmedContainerName, product, orderResponseItemDto)
                        );
                    } else {
                        resultContainer = orderContainersNotDeleted.iterator().next();
                    }
                }
                return resultContainer;
            }
        } else { // отсюда и контейнера нет
            return null;
        }
    }
}
