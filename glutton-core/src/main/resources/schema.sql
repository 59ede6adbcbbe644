CREATE TABLE IF NOT EXISTS glutton_service (
    service_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    service_name VARCHAR(128),
    service_type INT,
    service_desc VARCHAR(512),
    service_url VARCHAR(512),
    request_param TEXT,
    request_type INT,
    app_module VARCHAR(64),
    create_time DATETIME,
    creator_name VARCHAR(64),
    update_time DATETIME,
    update_name VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS glutton_template (
    template_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    template_name VARCHAR(128),
    template_type INT,
    template_path VARCHAR(512),
    mapping LONGTEXT,
    app_module VARCHAR(64),
    create_time DATETIME,
    creator_name VARCHAR(64),
    update_time DATETIME,
    update_name VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS glutton_function (
    function_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    function_name VARCHAR(128),
    function_code VARCHAR(64),
    app_module VARCHAR(64),
    service_id BIGINT,
    template_id BIGINT,
    create_time DATETIME,
    creator_name VARCHAR(64),
    update_time DATETIME,
    update_name VARCHAR(64),
    KEY idx_function_code (function_code)
);

CREATE TABLE IF NOT EXISTS glutton_task (
    task_id BIGINT NOT NULL PRIMARY KEY,
    task_name VARCHAR(256),
    task_status INT NOT NULL DEFAULT 0,
    task_fail_reason TEXT,
    attachment_name VARCHAR(256),
    attachment_url VARCHAR(512),
    data_total INT NOT NULL DEFAULT 0,
    success_total INT NOT NULL DEFAULT 0,
    request_url VARCHAR(512),
    request_param TEXT,
    complete_time DATETIME,
    app_module VARCHAR(64),
    function_id BIGINT,
    function_name VARCHAR(128),
    create_time DATETIME,
    creator_id BIGINT,
    creator_name VARCHAR(64),
    update_time DATETIME,
    update_name VARCHAR(64),
    query_invalidate INT NOT NULL DEFAULT 1,
    business_key VARCHAR(128),
    failreason_url VARCHAR(512),
    KEY idx_task_function (function_id),
    KEY idx_task_creator (creator_id)
);

CREATE TABLE IF NOT EXISTS glutton_main_data_record (
    record_id BIGINT NOT NULL PRIMARY KEY,
    task_id BIGINT NOT NULL,
    linenum INT,
    primary_id VARCHAR(128),
    data_content LONGTEXT,
    status INT NOT NULL DEFAULT 0,
    fail_reason TEXT,
    KEY idx_main_task (task_id, linenum)
);

CREATE TABLE IF NOT EXISTS glutton_sub_data_record (
    record_id BIGINT NOT NULL PRIMARY KEY,
    task_id BIGINT NOT NULL,
    linenum INT,
    primary_id VARCHAR(128),
    data_content LONGTEXT,
    rel_parent_id VARCHAR(128),
    parent_field_code VARCHAR(128),
    status INT NOT NULL DEFAULT 0,
    fail_reason TEXT,
    KEY idx_sub_task (task_id, rel_parent_id)
);

CREATE TABLE IF NOT EXISTS glutton_import_record (
    import_id BIGINT NOT NULL PRIMARY KEY,
    batch_no BIGINT,
    file_md5 VARCHAR(128),
    file_name VARCHAR(256),
    file_path VARCHAR(512),
    state INT NOT NULL DEFAULT 0,
    import_total INT,
    import_success INT,
    import_fail INT,
    fail_reason TEXT,
    create_time DATETIME,
    KEY idx_import_batch (batch_no)
);

CREATE TABLE IF NOT EXISTS glutton_sys_dictionary (
    code VARCHAR(64) NOT NULL,
    p_code VARCHAR(64) NOT NULL,
    sys_code VARCHAR(64),
    title VARCHAR(128) NOT NULL,
    order_id INT,
    descrip VARCHAR(256),
    create_uid BIGINT,
    create_tm DATETIME,
    update_uid BIGINT,
    update_tm DATETIME,
    del_flag INT NOT NULL DEFAULT 0,
    PRIMARY KEY (p_code, code)
);
