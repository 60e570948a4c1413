-- The dishes sold (resto.back.sales.ItemSaleEvent) and the orders paid (resto.back.sales.OrderPaymentEvent) as the
-- front reports them, which the sales reports read.
CREATE TABLE itemsaleevent (
    id UUID PRIMARY KEY,
    revision INTEGER NOT NULL,
    date TIMESTAMP NOT NULL,
    orderId UUID NOT NULL,
    openTime TIMESTAMP NOT NULL,
    department UUID NOT NULL,
    dishInfo UUID NOT NULL,
    store UUID,
    dishAmount NUMERIC(19, 9) NOT NULL,
    dishDiscountSum NUMERIC(19, 9) NOT NULL
);
CREATE INDEX itemsaleevent_opentime ON itemsaleevent (openTime);
CREATE INDEX itemsaleevent_order ON itemsaleevent (orderId);

CREATE TABLE orderpaymentevent (
    id UUID PRIMARY KEY,
    revision INTEGER NOT NULL,
    date TIMESTAMP NOT NULL,
    "order" UUID NOT NULL,
    closeTime TIMESTAMP,
    department UUID NOT NULL,
    orderSumAfterDiscount NUMERIC(19, 9) NOT NULL,
    storned BOOLEAN
);
CREATE INDEX orderpaymentevent_closetime ON orderpaymentevent (closeTime);
