-- Terminals taking delivery orders for a department.
CREATE TABLE deliveryterminal (
    id UUID PRIMARY KEY,
    revision INTEGER NOT NULL,
    terminal UUID,
    departmentId UUID,
    active BOOLEAN NOT NULL,
    external BOOLEAN NOT NULL,
    name VARCHAR(255),
    description VARCHAR(1024),
    pluginVersion VARCHAR(64),
    protocolVersion VARCHAR(64)
);
