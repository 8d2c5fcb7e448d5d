-- The database um and the tables the DAOs read and write. Safe to load again.
CREATE DATABASE IF NOT EXISTS um DEFAULT CHARACTER SET utf8mb4;

CREATE TABLE IF NOT EXISTS um.am_jf_user (
    id             BIGINT      NOT NULL AUTO_INCREMENT PRIMARY KEY,
    union_id       VARCHAR(64) NOT NULL,
    account_id     INT         NOT NULL,
    integral       BIGINT      NOT NULL DEFAULT 0,
    total_integral BIGINT      NOT NULL DEFAULT 0,
    create_time    DATETIME    NOT NULL DEFAULT CURRENT_TIMESTAMP,
    update_time    DATETIME    NOT NULL DEFAULT CURRENT_TIMESTAMP,
    UNIQUE KEY uk_union_account (union_id, account_id)
);

CREATE TABLE IF NOT EXISTS um.am_jf_user_integral (
    id            BIGINT       NOT NULL AUTO_INCREMENT PRIMARY KEY,
    union_id      VARCHAR(64)  NOT NULL,
    account_id    INT          NOT NULL,
    curr_integral BIGINT,
    pre_integral  BIGINT,
    op_type       INT,
    op_integral   BIGINT,
    op_info       VARCHAR(255),
    create_time   DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE IF NOT EXISTS um.rp_course_live_task (
    id            BIGINT       NOT NULL AUTO_INCREMENT PRIMARY KEY,
    account_id    INT,
    source        INT,
    status        INT,
    task_type     INT,
    topic         VARCHAR(255),
    live_room_num BIGINT,
    begin_time    DATETIME
);

CREATE TABLE IF NOT EXISTS um.rp_read_list (
    id       BIGINT       NOT NULL AUTO_INCREMENT PRIMARY KEY,
    union_id VARCHAR(64),
    name     VARCHAR(255),
    uv       INT          NOT NULL DEFAULT 0,
    `like`   INT          NOT NULL DEFAULT 0,
    play     INT          NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS um.rp_read_record (
    id            BIGINT       NOT NULL AUTO_INCREMENT PRIMARY KEY,
    union_id      VARCHAR(64),
    list_id       BIGINT,
    name          VARCHAR(255),
    cover         VARCHAR(512),
    audio_url     VARCHAR(512),
    media_id      VARCHAR(255),
    uv            INT          NOT NULL DEFAULT 0,
    `like`        INT          NOT NULL DEFAULT 0,
    play          INT          NOT NULL DEFAULT 0,
    status        INT,
    audio_url_key VARCHAR(255),
    create_time   DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE IF NOT EXISTS um.rp_read_opp_record (
    id          BIGINT      NOT NULL AUTO_INCREMENT PRIMARY KEY,
    union_id    VARCHAR(64),
    record_id   BIGINT,
    type        INT,
    status      INT,
    create_time DATETIME    NOT NULL DEFAULT CURRENT_TIMESTAMP
);
