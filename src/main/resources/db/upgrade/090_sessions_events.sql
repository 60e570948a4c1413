-- Cash sessions as the front reports them (resto.back.sales.CloseSessionEvent), the user events of the journal
-- (resto.event.UserEvent), and what the transactions of a cash session show besides the columns the transactions API
-- writes (resto.back.sales.ClosedSessionTransactionInfo).
CREATE TABLE closesessionevent (
    id UUID PRIMARY KEY,
    revision INTEGER NOT NULL,
    date TIMESTAMP NOT NULL,
    session_id UUID NOT NULL UNIQUE,
    sessionNumber INTEGER NOT NULL,
    fiscalNumber INTEGER,
    cashRegNumber INTEGER NOT NULL,
    cashRegSerial VARCHAR(255),
    openDate TIMESTAMP NOT NULL,
    closeDate TIMESTAMP,
    acceptDate TIMESTAMP,
    manager UUID,
    responsibleUser UUID,
    conception UUID,
    pointOfSale TEXT,
    sessionStatus VARCHAR(32),
    sessionStartCash NUMERIC(19, 9),
    payOrders NUMERIC(19, 9),
    sumWriteoffOrders NUMERIC(19, 9),
    salesCash NUMERIC(19, 9),
    salesCredit NUMERIC(19, 9),
    salesCard NUMERIC(19, 9),
    payIn NUMERIC(19, 9),
    payOut NUMERIC(19, 9),
    payIncome NUMERIC(19, 9),
    cashRemain NUMERIC(19, 9),
    cashDiff NUMERIC(19, 9)
);
CREATE INDEX closesessionevent_date ON closesessionevent (date);
CREATE INDEX closesessionevent_opendate ON closesessionevent (openDate);

CREATE TABLE userevent (
    id UUID PRIMARY KEY,
    revision INTEGER NOT NULL,
    date TIMESTAMP NOT NULL,
    type VARCHAR(255) NOT NULL,
    department UUID,
    attributes TEXT
);
CREATE INDEX userevent_date ON userevent (date);

ALTER TABLE accountingtransaction ADD COLUMN comment TEXT, ADD COLUMN created TIMESTAMP;
CREATE INDEX accountingtransaction_session ON accountingtransaction (session_id);
