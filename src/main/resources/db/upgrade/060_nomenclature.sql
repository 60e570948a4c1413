-- The images saved for the front (resto.config.tableseditor.SavedImage).
CREATE TABLE savedimage (
    id UUID PRIMARY KEY
);
