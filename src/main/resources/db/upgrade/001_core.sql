-- The global revision and the schema version.
CREATE TABLE DBVersion (
    revision INTEGER NOT NULL,
    schemaVersion INTEGER NOT NULL
);
INSERT INTO DBVersion (revision, schemaVersion) VALUES (0, 0);

-- The cached entities, each as the XML that resto.db.XMLConverter writes.
CREATE TABLE entity (
    id UUID PRIMARY KEY,
    type VARCHAR(255) NOT NULL,
    revision INTEGER NOT NULL,
    deleted BOOLEAN NOT NULL DEFAULT FALSE,
    xml TEXT NOT NULL
);
CREATE INDEX entity_type ON entity (type);
