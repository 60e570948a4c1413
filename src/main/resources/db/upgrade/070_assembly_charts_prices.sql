-- The prices of the price list (resto.chain.menu.PriceListItem), set by processed menu change documents.
CREATE TABLE pricelistitem (
    id UUID PRIMARY KEY,
    revision INTEGER NOT NULL,
    dateFrom TIMESTAMP NOT NULL,
    dateTo TIMESTAMP NOT NULL,
    department UUID NOT NULL,
    product UUID NOT NULL,
    productSize UUID,
    included BOOLEAN NOT NULL,
    price NUMERIC(19, 9),
    taxCategory TEXT,
    pricesForCategories TEXT,
    includeForCategories TEXT,
    dishOfDay BOOLEAN NOT NULL,
    flyerProgram BOOLEAN NOT NULL,
    documentId UUID NOT NULL,
    schedule TEXT
);
CREATE INDEX pricelistitem_period ON pricelistitem (dateFrom, dateTo);
CREATE INDEX pricelistitem_document ON pricelistitem (documentId);
