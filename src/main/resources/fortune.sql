create table Fortune (
    Fortune varchar(32),
    FortuneNumber decimal,
    HasBeenUsed boolean,
    oId decimal primary key,
    version integer
)
