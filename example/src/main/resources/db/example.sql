-- Run by H2 on every connection (INIT=RUNSCRIPT): creates the table and fills it only while empty.
CREATE TABLE IF NOT EXISTS EMPLOYEE (
  EMP_CODE BIGINT PRIMARY KEY,
  EMP_NAME VARCHAR(100) NOT NULL,
  JOB_TITLE VARCHAR(100)
);
INSERT INTO EMPLOYEE (EMP_CODE, EMP_NAME, JOB_TITLE)
SELECT * FROM (VALUES
  (101, 'Ahmed Hassan', 'Accountant'),
  (102, 'Mona Saleh', 'Sales manager'),
  (103, 'Omar Nabil', 'Developer'),
  (104, 'Sara Adel', 'Developer'),
  (105, 'Youssef Kamal', 'Support'),
  (106, 'Laila Fathy', 'Designer'),
  (107, 'Karim Samir', 'Developer'),
  (108, 'Nour Ali', 'Accountant'),
  (109, 'Hany Mostafa', 'Driver'),
  (110, 'Dina Farouk', 'Secretary'))
WHERE NOT EXISTS (SELECT 1 FROM EMPLOYEE);
CREATE TABLE IF NOT EXISTS DEPARTMENT (
  DEPT_CODE BIGINT PRIMARY KEY,
  DEPT_NAME VARCHAR(100) NOT NULL,
  PARENT_CODE BIGINT
);
INSERT INTO DEPARTMENT (DEPT_CODE, DEPT_NAME, PARENT_CODE)
SELECT * FROM (VALUES
  (1, 'Head office', CAST(NULL AS BIGINT)),
  (2, 'Finance', 1),
  (3, 'Sales', 1),
  (4, 'Information technology', 1),
  (5, 'Accounts', 2),
  (6, 'Audit', 2),
  (7, 'North region', 3),
  (8, 'South region', 3),
  (9, 'Development', 4),
  (10, 'Support', 4),
  (11, 'Web', 9),
  (12, 'Mobile', 9))
WHERE NOT EXISTS (SELECT 1 FROM DEPARTMENT);
