create table if not exists t(id serial primary key, createDate timestamp);;

create or replace procedure calc(a in int, b in number, c out number, d out number)
as $$
begin
    c := a + b;
    d := a * b;
end;
$$ language plsql;;

create or replace procedure getTest(i_ip in varchar, i_operuid in varchar, i_operunm in varchar,
        o_info out varchar, o_code out int, o_msg out varchar)
as $$
begin
    o_info := i_ip || ',' || i_operuid || ',' || i_operunm;
    o_code := 0;
    o_msg := 'success';
end;
$$ language plsql;;
