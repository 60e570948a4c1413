-- The events of the server's life (start, failed start, stop).
CREATE TABLE systemevent (
    id UUID PRIMARY KEY,
    date TIMESTAMP NOT NULL,
    type VARCHAR(64) NOT NULL,
    message TEXT
);

-- The database shrinks done: the date before which each removed the data.
CREATE TABLE dbshrink (
    date TIMESTAMP NOT NULL,
    shrinkDate TIMESTAMP NOT NULL
);
