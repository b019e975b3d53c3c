-- Stand-in for the ES database, which these machines lack: run with psql against the local
-- PostgreSQL, it recreates the project's database "backend" and teaches PostgreSQL the few ES
-- words that the project's SQL uses. It is not the ES server.
\set ON_ERROR_STOP on
drop database if exists backend with (force);
create database backend;
\c backend

create domain clob as text;
create domain number as numeric;

-- plsql is PL/pgSQL under the ES name.
create language plsql handler plpgsql_call_handler inline plpgsql_inline_handler validator plpgsql_validator;

-- Every new table gets a rowid column, as ES can be set to do.
create function add_rowid() returns event_trigger as $$
declare
    created record;
begin
    for created in select objid from pg_event_trigger_ddl_commands() where object_type = 'table' loop
        if not exists (select 1 from pg_attribute where attrelid = created.objid and attname = 'rowid') then
            execute format('alter table %s add column rowid bigserial', created.objid::regclass);
        end if;
    end loop;
end;
$$ language plpgsql;

create event trigger add_rowid on ddl_command_end when tag in ('CREATE TABLE') execute function add_rowid();
